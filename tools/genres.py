# Makes res/values entries and placeholder art for every R name the code and layouts read that nothing defines
# (run from the repository root after the first build, which unpacks the AARs): python3 tools/genres.py
import os,re,zlib,struct
root='src/main/java'; res='src/main/res'
uses={}
for d,_,fs in os.walk(root):
  for f in fs:
    if not (f.endswith('.java') or f.endswith('.kt')): continue
    s=open(os.path.join(d,f),errors='replace').read()
    if f=='R.java': continue
    for t,n in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)',s):
      if t in ('ViewId','IdRes'): t='id'
      uses.setdefault(t,set()).add(n)
# strings read with format arguments get that many %s placeholders
fmtargs={}
for d,_,fs in os.walk(root):
  for f in fs:
    if not (f.endswith('.java') or f.endswith('.kt')): continue
    s2=open(os.path.join(d,f),errors='replace').read()
    for m in re.finditer(r'(?:getString2?|getText|format\w*)\(\s*(?:[\w.]+\.)?R\.string\.(\w+)\s*,',s2):
      i=m.end(); depth=0; n=1
      while i<len(s2):
        c=s2[i]
        if c in '([{': depth+=1
        elif c in ')]}':
          if depth==0: break
          depth-=1
        elif c==',' and depth==0: n+=1
        elif c==';': n=0; break
        i+=1
      if n: fmtargs[m.group(1)]=max(fmtargs.get(m.group(1),0),n)
# library R classes with fixed numbers
pins={}
for f in ['src/main/java/com/evmerel/account/base/R.java','src/main/java/com/evmerel/account/base/passport/R.java']:
  cur=None
  for line in open(f):
    m=re.search(r'class (\w+) \{',line)
    if m: cur=m.group(1); continue
    for n,v in re.findall(r'(\w+)\s*=\s*(\d+)',line):
      pins[(cur,n)]=int(v)
for (t,n) in pins: uses.setdefault(t,set()).add(n)
# names that layouts and other resource files refer to, and that no library defines
import glob
lib=set()
for rtxt in glob.glob('target/aar/main/*/R.txt'):
  for line in open(rtxt):
    parts=line.split()
    if len(parts)>=3: lib.add((parts[1],parts[2]))
for x in glob.glob(res+'/layout*/*.xml')+glob.glob(res+'/drawable*/*.xml')+glob.glob(res+'/xml/*.xml'):
  for t,n in re.findall(r'"@(string|color|dimen|drawable|mipmap|style)/([\w.]+)"',open(x).read()):
    n=n.replace('.','_')
    if (t,n) not in lib and not (t in ('drawable','mipmap') and glob.glob(res+'/'+t+'*/'+n+'.*')): uses.setdefault(t,set()).add(n)
def esc(x): return x.replace('&','&amp;').replace('<','&lt;')
def words(n): return n.replace('_',' ')
def color(n):
  l=n.lower()
  if 'transparent' in l: return '#00000000'
  if 'white' in l: return '#FFFFFFFF'
  if 'black' in l: return '#FF000000'
  # a name that carries its colour (c_999999, color_yellow_ffbb33, color_gray_26, text_color_dn_99_66) shows it
  w=l.split('_')
  for i,t in enumerate(w):
    if re.fullmatch(r'[0-9a-f]{8}',t): return '#'+t.upper()
    if re.fullmatch(r'[0-9a-f]{6}',t): return '#FF'+t.upper()
    if i and w[i-1] in ('gray','dn') and re.fullmatch(r'[0-9a-f]{2}',t): return '#FF'+t.upper()*3
  if 'red' in l or 'error' in l or 'warn' in l: return '#FFE53935'
  if 'line' in l or 'divider' in l or 'split' in l: return '#FFE0E0E0'
  if 'mask' in l or 'shadow' in l: return '#80000000'
  if 'disable' in l or 'unchecked' in l or 'unselect' in l: return '#FFBDBDBD'
  if 'state' in l and re.search(r'wait|solv|end',l): return {'w':'#FFF28730','s':'#FF2F6FED','e':'#FF8A8A8A'}[re.search(r'wait|solv|end',l).group()[0]]
  # backgrounds light (a selected one a light accent), so that the texts on them read
  if re.search(r'bg|background|page|window|card',l) and 'text' not in l:
    return '#FFDCE6FC' if re.search(r'select|check|press|highlight',l) else '#FFF5F5F5'
  if 'blue' in l or 'theme' in l or 'primary' in l or 'accent' in l or 'select' in l or 'check' in l or 'highlight' in l: return '#FF2F6FED'
  if 'hint' in l or 'gray' in l or 'grey' in l or 'sub' in l or 'tips' in l or 'small' in l: return '#FF8A8A8A'
  if 'text' in l or 'title' in l or 'name' in l or 'label' in l: return '#FF333333'
  return '#FF607D8B'
# colour state lists (tab_text_color_state_list, color_state_s_..._us_...): selected/checked apart from the rest
def statelist(n):
  on='#FF000000' if 'black' in n.lower() else '#FF2F6FED'
  return ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
    '    <item android:color="%s" android:state_selected="true" />\n    <item android:color="%s" android:state_checked="true" />\n'
    '    <item android:color="#FF8A8A8A" />\n</selector>\n')%(on,on)
os.makedirs(res+'/values',exist_ok=True)
def write(name,body,fresh=False):
  path=res+'/values/'+name
  if fresh or not os.path.exists(path):
    open(path,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+body+'</resources>\n'); return
  old=open(path).read()
  have=set(re.findall(r'name="([^"]+)"',old))
  entries=[e for e in re.split(r'(?m)^(?=    <[a-z])',body) if e.strip()]
  add=''.join(e for e in entries if re.search(r'name="([^"]+)"',e).group(1) not in have)
  if add: open(path,'w').write(old.replace('</resources>',add+'</resources>'))
OV={'app_name':'Forum','account_base_url':'http://127.0.0.1:8089','iqoo_api_scheme_https':'http://','iqoo_api_scheme_http':'http://','iqoo_api_host':'127.0.0.1:8089','iqoo_api_separotor':'/','iqoo_api_interface_head_api_v':'api/v','iqoo_api_interface_head_api_v3':'/api/v3','iqoo_api_interface_head_api_v4':'/api/v4','iqoo_api_interface_head_api_v5':'/api/v5'}
write('strings.xml',''.join('    <string name="%s">%s</string>\n'%(n,esc(OV.get(n,words(n)+''.join(' %%%d$s'%(k+1) for k in range(fmtargs.get(n,0)))))) for n in sorted(set(uses.get('string',()))|{'app_name'})))
os.makedirs(res+'/color',exist_ok=True)
for n in sorted(uses.get('color',())):
  if ('state_list' in n or n.startswith('color_state_')) and not os.path.exists(res+'/color/'+n+'.xml'): open(res+'/color/'+n+'.xml','w').write(statelist(n))
write('colors.xml',''.join('    <color name="%s">%s</color>\n'%(n,color(n)) for n in sorted(uses.get('color',())) if not os.path.exists(res+'/color/'+n+'.xml')))
write('attrs.xml',''.join('    <attr name="%s" format="reference|color" />\n'%n for n in sorted(uses.get('attr',())) if ('attr',n) not in lib))
write('dimens.xml',''.join('    <dimen name="%s">%s</dimen>\n'%(n,'14sp' if ('size' in n or 'text' in n) else '16dp') for n in sorted(uses.get('dimen',()))))
write('ids.xml',''.join('    <item type="id" name="%s" />\n'%n for n in sorted(uses.get('id',()))))
write('styles.xml','    <style name="AppTheme" parent="Theme.AppCompat.Light.NoActionBar">\n        <item name="colorPrimary">#FFFFFFFF</item>\n        <item name="colorPrimaryDark">#FFE0E0E0</item>\n        <item name="colorAccent">#FF2F6FED</item>\n    </style>\n'+''.join('    <style name="%s"%s />\n'%(n,' parent="Theme.AppCompat.Light.Dialog"' if 'ialog' in n else '') for n in sorted(uses.get('style',()))))
os.makedirs(res+'/anim',exist_ok=True)
for n in sorted(uses.get('anim',())):
  open(res+'/anim/'+n+'.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n'%(('0.0','1.0') if 'enter' in n else ('1.0','0.0')))
print({t:len(v) for t,v in uses.items()})
# public.xml: the library R classes' numbers
pub=''.join('    <public type="%s" name="%s" id="0x%08x" />\n'%(t,n,v) for (t,n),v in sorted(pins.items(),key=lambda x:x[1]) if t!='layout' or os.path.exists(res+'/layout/'+n+'.xml'))
write('public.xml',pub,True)
# placeholders: one solid shape each, small PNG
def png(path,rgba,w=48,h=48):
  raw=b''.join(b'\x00'+bytes(rgba)*w for _ in range(h))
  def chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
  open(path,'wb').write(b'\x89PNG\r\n\x1a\n'+chunk(b'IHDR',struct.pack('>IIBBBBB',w,h,8,6,0,0,0))+chunk(b'IDAT',zlib.compress(raw,9))+chunk(b'IEND',b''))
def artcolor(n):
  c=color(n)
  if c in ('#FF333333','#FF607D8B'): c='#FF9E9E9E'
  v=int(c[1:],16); return ((v>>16)&255,(v>>8)&255,v&255,(v>>24)&255)
# state selectors (two the account screens read as text colours): selected/checked/pressed show the accent, the rest grey (a button: the accent, disabled grey)
def selector(n):
  def item(state,c): return '    <item%s>\n        <shape android:shape="rectangle">\n            <solid android:color="%s" />\n            <size android:width="24dp" android:height="24dp" />\n        </shape>\n    </item>\n'%(state,c)
  btn='btn' in n
  return ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
    +(item(' android:state_enabled="false"','#FFBDBDBD') if btn else '')
    +item(' android:state_pressed="true"','#FF1E4FB8')+item(' android:state_selected="true"','#FF2F6FED')
    +item(' android:state_checked="true"','#FF2F6FED')+item('','#FF2F6FED' if btn else '#FF9E9E9E')+'</selector>\n')
for t in ('mipmap','drawable'):
  d=res+'/'+t+('-xxhdpi' if t=='mipmap' else '')
  os.makedirs(d,exist_ok=True)
  for n in sorted(set(uses.get(t,()))|({'ic_launcher'} if t=='mipmap' else set())):
    if any(not f.endswith('.png') for f in glob.glob(res+'/'+t+'*/'+n+'.*')): continue
    if t=='drawable' and 'selector' in n:
      if os.path.exists(d+'/'+n+'.png'): os.remove(d+'/'+n+'.png')
      open(d+'/'+n+'.xml','w').write(statelist(n) if n in ('accountsdk_btn_selector','accountsdk_login_color_selector') else selector(n)); continue
    png(d+'/'+n+'.png',artcolor(n))

write('arrays.xml','''    <string-array name="iqoo_self_hosts">
        <item>127.0.0.1</item>
    </string-array>
    <string-array name="iqoo_white_hosts">
        <item>127.0.0.1</item>
        <item>localhost</item>
    </string-array>
    <string-array name="iqoo_white_scheme">
        <item>http</item>
        <item>https</item>
    </string-array>
    <string-array name="iqoo_white_scheme_host">
        <item>http://127.0.0.1</item>
    </string-array>
''')

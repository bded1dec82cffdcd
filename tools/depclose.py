# Computes the exclude list of pom.xml: python3 tools/depclose.py . LOG (LOG of mvn -Pall clean compile) writes
# /tmp/excl.txt, then python3 tools/closure.py . writes it into pom.xml and adds files until mvn clean compile passes.
# Static reverse-dependency closure: from files with errors, exclude every file that refers to an excluded class.
import os,re,sys
ROOT='src/main/java/'
os.chdir(sys.argv[1])
log=open(sys.argv[2]).read()
err={m for m in re.findall(r'ERROR.*?/src/main/java/(\S+?\.java)',log)}
files={}
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if f.endswith('.java') and f.count('.')==1:
            p=os.path.relpath(os.path.join(d,f),ROOT)
            files[p]=open(os.path.join(d,f),errors='replace').read()
cls={}  # fqcn -> file
bypkg={}
for p,s in files.items():
    m=re.search(r'^\s*package\s+([\w.]+)\s*;',s,re.M); pkg=m.group(1) if m else ''
    name=os.path.basename(p)[:-5]
    cls[(pkg+'.'+name) if pkg else name]=p
    bypkg.setdefault(pkg,{})[name]=p
deps={p:set() for p in files}
tokre=re.compile(r'\b[A-Z]\w*\b')
for p,s in files.items():
    m=re.search(r'^\s*package\s+([\w.]+)\s*;',s,re.M); pkg=m.group(1) if m else ''
    body=re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"','',s,flags=re.S)
    toks=set(tokre.findall(body))
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(\.\*)?\s*;',s,re.M):
        q,star=imp
        if star:
            for n,g in bypkg.get(q,{}).items():
                if n in toks: deps[p].add(g)
            if q in cls: deps[p].add(cls[q])
        else:
            # the class itself or a member/nested of it
            parts=q.split('.')
            for k in range(len(parts),0,-1):
                c='.'.join(parts[:k])
                if c in cls: deps[p].add(cls[c]); break
    for n,g in bypkg.get(pkg,{}).items():
        if n in toks and g!=p: deps[p].add(g)
    for q in re.findall(r'\b((?:[a-z_]\w*\.)+[A-Z]\w*)',body):
        if q in cls: deps[p].add(cls[q])
rev={}
for p,ds in deps.items():
    for g in ds: rev.setdefault(g,set()).add(p)
ex=set(e for e in err if e in files); stack=list(ex)
while stack:
    g=stack.pop()
    for p in rev.get(g,()):
        if p not in ex: ex.add(p); stack.append(p)
open('/tmp/excl.txt','w').write('\n'.join(sorted(ex)))
print('errors',len(err),'excluded',len(ex),'of',len(files))
